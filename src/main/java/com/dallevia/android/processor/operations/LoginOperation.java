/*
 * Signs a user in and prepares local state for that user. doWork posts the login and password,
 * parses the reply into an AuthModel and rejects a reply with no role. It then stores the
 * credentials and role through Chest and saves the application settings. For any role other than
 * customer, it also fetches the message kinds and inserts them as kind rows in one batch. The
 * AuthModel is returned only after all these steps finish, so a failure in any of them surfaces as
 * an exception instead of a result.
 */
package com.dallevia.android.processor.operations;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.ApplicationSettings;
import com.dallevia.android.data.model.carrier.AuthModel;
import com.dallevia.android.data.model.carrier.LoginModel;
import com.dallevia.android.data.model.carrier.Role;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.dallevia.android.utils.LogUtils.LOGD;

public class LoginOperation extends BaseOperation<AuthModel> {

    private static final String TAG = LogUtils.makeLogTag(LoginOperation.class);

    /**
     * Used both in the login request and as the stored credentials; protected, so subclasses can
     * read them.
     */
    protected String mLogin;
    protected String mPassword;

    public LoginOperation(Context context, String login, String password) {
        super(context);
        mLogin = login;
        mPassword = password;
    }

    @Override
    protected AuthModel doWork() throws JustThrowable, NetworkConnectionException {
        final LoginModel model = new LoginModel(mLogin, mPassword, true);
        final String loginResult = DalleViaApi.login(mContext, model);
        final JsonHandler<AuthModel> handler = new JsonHandler<AuthModel>();
        final AuthModel authModel = handler.fromJsonString(loginResult, AuthModel.class);
        LOGD(TAG, "authModel = " + authModel);
        // A missing role stops the login with an unchecked RuntimeException before anything is
        // saved. Without this check, saveUserCredentials would fail on role.toString() with a
        // NullPointerException.
        if (authModel.getRole() == null) {
            throw new RuntimeException("Role not found " + authModel.getRole());
        }
        saveUserCredentials(mLogin, mPassword, authModel.getRole());
        saveApplicationSettings(authModel.getApplicationSettings());

        // Customers skip the message-kinds request; every other role adds one network call and a
        // database batch before login returns.
        if (authModel.getRole() != Role.customer) {
            final Map<String, String> messages = getMessageKinds();
            persistMessageKinds(messages);
        }

        return authModel;
    }

    /**
     * Builds one insert into CloudContract.Kinds per map entry, with the key in kind_name and the
     * value in kind_value, and applies them as one batch. For example, a map {a=x, b=y} becomes
     * two inserts; an empty map yields an empty batch.
     */
    private void persistMessageKinds(Map<String, String> messages) throws JustThrowable {
        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        for (Map.Entry<String, String> entry : messages.entrySet()) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CloudContract.Kinds.CONTENT_URI);
            builder.withValue("kind_name", entry.getKey());
            builder.withValue("kind_value", entry.getValue());
            batch.add(builder.build());
        }
        try {
            // The batch is sent to the provider by its authority string. RemoteException and
            // OperationApplicationException both become JustThrowable with code 1800. Any other
            // exception is only printed, and login continues.
            mContext.getContentResolver().applyBatch("com.dallevia.android.provider", batch);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new JustThrowable(1800);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            throw new JustThrowable(1800);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and parse as GetMessageKindsOperation, kept here so doWork can store the result
     * directly.
     */
    private Map<String, String> getMessageKinds() throws JustThrowable, NetworkConnectionException {
        final String messageKinds = DalleViaApi.getMessageKinds(mContext);
        JsonHandler<HashMap<String, String>> handler = new JsonHandler<HashMap<String, String>>();
        return handler.fromJsonString(messageKinds, HashMap.class);
    }

    /**
     * Writes three string entries through the Chest singleton. The role is stored in its toString
     * form, so it must be non-null, which doWork checks first.
     */
    private void saveUserCredentials(String login, String password, Role role) {
        Chest.getInstance().putString("com.dallevia.android::user_login_prefs", login);
        Chest.getInstance().putString("com.dallevia.android::user_pass_prefs", password);
        Chest.getInstance().putString("com.dallevia.android::user_role", role.toString());
    }

    private void saveApplicationSettings(ApplicationSettings applicationSettings) {
        // The explicit toString throws if the reply carried no settings; by then the credentials
        // are already stored.
        LOGD(TAG, "saveApplicationSettings = " + applicationSettings.toString());
        Chest.ApplicationSettingsDetails.saveApplicationSettings(applicationSettings);
    }
}
