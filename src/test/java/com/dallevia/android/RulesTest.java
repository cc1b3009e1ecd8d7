/*
 * Checks app rules end to end against a local HTTP server: server selection, the shipper and kind
 * caches, the in-transit delivery row, cache-then-network delivery reads, status message
 * addresses, error codes and their wording, unsubscribing, and batch atomicity. Most tests call
 * ProcessorHelper, whose operations report to an rx Observer. run hands each call a Recorder and
 * blocks until the stream ends, so assertions always read a finished record. Results are then
 * checked in the content provider, through CloudProviderHelper or queries, or on the server
 * through its recorded status messages. Tests that break the network repoint the server URL at a
 * closed port or at a throwaway HttpServer.
 */
package com.dallevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.location.Address;

import com.dallevia.android.data.Chest;
import com.dallevia.android.data.model.carrier.ImageModel;
import com.dallevia.android.data.model.carrier.Kind;
import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.data.model.carrier.delivery.DeliveryShortListModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.data.model.carrier.viewmodel.StreamItemModel;
import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.data.provider.inner.CloudContract;
import com.dallevia.android.errors.ErrorsFabric;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.ProcessorHelper;
import com.dallevia.android.processor.SimpleObserver;
import com.dallevia.android.processor.operations.CreateDeliveryStreamMessageOperation;
import com.dallevia.android.processor.operations.GetDeliveryByIdOperation;
import com.dallevia.android.processor.operations.UpdateCarrierServersOperation;
import com.dallevia.android.utils.ServerSettingsHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import rx.Observer;

public class RulesTest extends AppTestBase {

    /** What an operation handed its observer, on the main thread. */
    private static class Recorder<T> implements Observer<T> {
        /**
         * Every onNext value is kept in arrival order, null included, so a test can tell the
         * cached value from the server's value by its position.
         */
        final List<T> values = new ArrayList<>();
        /**
         * run's wait condition polls error and completed, and either one ends the wait.
         */
        Throwable error;
        boolean completed;

        @Override
        public void onCompleted() {
            completed = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onNext(T value) {
            values.add(value);
        }
    }

    /** Runs one call of the app's processor and waits until it completes or fails. */
    private <T> Recorder<T> run(Consumer<Observer<T>> call) throws Exception {
        Recorder<T> recorder = new Recorder<>();
        // The call only subscribes; results arrive later through the recorder's callbacks, hence
        // the wait below.
        call.accept(recorder);
        // The wait also ends on an error, so a failed call still returns normally and the caller
        // must check error itself; values may then be empty.
        waitFor(() -> recorder.completed || recorder.error != null);
        return recorder;
    }

    private ProcessorHelper processor() {
        return ProcessorHelper.getInstance();
    }

    /** A local port that nothing listens on. */
    private int closedPort() throws Exception {
        // Port 0 lets the system pick a free port, and closing the socket when the block ends
        // leaves that port with no listener, so a connection to it is refused and the app sees a
        // network failure rather than an HTTP error.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    private List<String> shipperNames(String prefix) {
        List<String> names = new ArrayList<>();
        // A full-text prefix match on shipper names; the test below expects lower-case "gul" to
        // find "Gulf Coast Supply". Try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(
                CloudContract.Shippers.buildShippersFTSUri(prefix), null, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    private Address address(String... lines) {
        Address address = new Address(Locale.US);
        // Fixed coordinates let a test check that the latitude reaches the server unchanged
        // (29.76).
        address.setLatitude(29.76);
        address.setLongitude(-95.36);
        // Lines fill indices 0 to n-1, so a single argument leaves only index 0 set, the case
        // where raw_line2 must be left out.
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        return address;
    }

    @Test
    public void serverUrlNeedsEnvironmentAndAZoneWithAServer() {
        String urlKey = "com.dallevia.android::selected_server_url";
        // With the stored environment removed, the zone has nothing to combine with, so
        // setServerZone must fail and write no URL.
        Chest.getInstance().delete("com.dallevia.android::selected_server_env");
        assertFalse(ServerSettingsHelper.setServerZone(app, ServerSettingsHelper.ZONE_AFRICA));
        assertNull(Chest.getInstance().getString(urlKey));

        // Once an environment is set, setServerEnv succeeds and stores the URL it resolves; the
        // test expects the local 8080 address.
        assertTrue(ServerSettingsHelper.setServerEnv(app, ServerSettingsHelper.ENV_DEMO));
        assertEquals("http://127.0.0.1:8080", Chest.getInstance().getString(urlKey));

        // A zone with no server entry is refused and the URL stored before stays, so a bad choice
        // never clears a working one.
        assertFalse(ServerSettingsHelper.setServerZone(app, "antarctica"));
        assertEquals("http://127.0.0.1:8080", Chest.getInstance().getString(urlKey));
    }

    @Test
    public void shippersAreFoundByNamePrefixAndKindsAreNotDuplicated() throws Exception {
        // The first refresh runs against the working server so the cache holds shippers before the
        // failing refresh below.
        ServerSettingsHelper.setServerUrl(server.getBaseUrl());
        this.<Void>run(processor()::updateAvailableShippers);
        assertEquals(List.of("Gulf Coast Supply"), shipperNames("gul"));
        assertEquals(List.of("Prairie Goods Co."), shipperNames("Prair"));
        assertTrue(shipperNames("Atlas").isEmpty());

        // With the URL at a closed port the refresh fails with a network error, and the shippers
        // cached by the first refresh must survive it.
        ServerSettingsHelper.setServerUrl("http://127.0.0.1:" + closedPort());
        assertTrue(this.<Void>run(processor()::updateAvailableShippers).error instanceof NetworkConnectionException);
        assertEquals(List.of("Gulf Coast Supply"), shipperNames("gul"));

        // Logging in twice must not add the kinds a second time; the table still holds six rows
        // after both logins.
        logIn("driver", "driver123");
        logIn("driver", "driver123");
        assertEquals(6, countRows(CloudContract.Kinds.CONTENT_URI));
    }

    @Test
    public void inTransitRowNeedsBothCachedRows() throws Exception {
        logIn("driver", "driver123");
        CloudProviderHelper provider = CloudProviderHelper.getInstance(app);
        // This fetch caches only the full model of delivery 104; the short model comes from the
        // in-transit list, which has not been fetched yet.
        this.<DeliveryFullModel>run(o -> processor().getDeliveryById(104, o));
        try {
            // With one of the two cached rows missing, persisting must throw JustThrowable with
            // code 2000 and leave no in-transit row.
            provider.persistInTransitDelivery(104);
            fail("persisted without the cached short delivery");
        } catch (JustThrowable e) {
            assertEquals(2000, e.getErrorCode());
        }
        assertEquals(0, countRows(CloudContract.InTransitDelivery.CONTENT_URI));

        // Fetching the in-transit list caches the short model, so both rows now exist, persisting
        // succeeds, and both getters give delivery 104.
        this.<DeliveryShortListModel>run(processor()::getInTransitDeliveries);
        provider.persistInTransitDelivery(104);
        assertEquals(104, provider.getInTransitDeliveryShortModel().getId());
        assertEquals("BOL-1004", provider.getInTransitDeliveryFullModel().getBolNumber());
    }

    @Test
    public void cachedDeliveryComesFirstThenTheServers() throws Exception {
        logIn("driver", "driver123");
        // getDeliveryById emits the cached model first and the server's model second; with nothing
        // cached yet, the first value is null.
        Recorder<DeliveryFullModel> first = this.<DeliveryFullModel>run(o -> processor().getDeliveryById(101, o));
        assertNull(first.values.get(0));
        assertEquals("new", first.values.get(1).getState());

        // Accepting changes the state on the server only. The next read still emits the cached
        // "new" first, and only the server's "accepted" that follows updates the cache.
        this.<DeliveryFullModel>run(o -> processor().acceptDelivery(101, o));
        Recorder<DeliveryFullModel> second = this.<DeliveryFullModel>run(o -> processor().getDeliveryById(101, o));
        assertEquals(2, second.values.size());
        assertEquals("new", second.values.get(0).getState());
        assertEquals("accepted", second.values.get(1).getState());
        assertEquals("accepted", CloudProviderHelper.getInstance(app).getDeliveryById(101).getState());
    }

    @Test
    public void addressLinesAreSentAsRawLines() throws Exception {
        logIn("driver", "driver123");
        Kind kind = new Kind("Driver en route", "en_route");
        // Posted for delivery 104 with no images; statusMessages lists newest first, so index 0 is
        // the message just posted.
        this.<PostStreamItemModel>run(o -> processor().createStatusMessage(104, kind, Calendar.getInstance(),
                address("1 Main St"), new ArrayList<>(), o));
        JsonObject one = server.statusMessages(104).get(0).getAsJsonObject().getAsJsonObject("location");
        assertEquals("1 Main St", one.get("raw_line1").getAsString());
        assertFalse(one.has("raw_line2"));

        this.<PostStreamItemModel>run(o -> processor().createStatusMessage(104, kind, Calendar.getInstance(),
                address("2 Dock Rd", "Gate 4", "Houston", "TX 77029"), new ArrayList<>(), o));
        JsonObject four = server.statusMessages(104).get(0).getAsJsonObject().getAsJsonObject("location");
        assertEquals("2 Dock Rd", four.get("raw_line1").getAsString());
        assertEquals("Gate 4", four.get("raw_line2").getAsString());
        assertEquals("Houston, TX 77029", four.get("raw_line3").getAsString());
        assertEquals(29.76, four.get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void errorCodesAreWorded() {
        // Known codes map to their own strings, and an unknown code such as 4242 falls back to the
        // general error text.
        assertEquals(app.getString(R.string.error_empty_credentials), ErrorsFabric.getErrorString(app, 1003));
        assertEquals(app.getString(R.string.error_network), ErrorsFabric.getErrorString(app, 1500));
        assertEquals(app.getString(R.string.error_general), ErrorsFabric.getErrorString(app, 4242));
    }

    @Test
    public void networkFailureAndHttpErrorAreToldApart() throws Exception {
        logIn("driver", "driver123");
        // For an unknown delivery id the server answers 404, and the error carries that HTTP
        // status as its code.
        Recorder<DeliveryFullModel> unknown = this.<DeliveryFullModel>run(o -> processor().getDeliveryById(999, o));
        assertEquals(404, ((JustThrowable) unknown.error).getErrorCode());

        // A throwaway server on a free loopback port answers every request with 204 and no body
        // (length -1). The app must treat this as an error with code 204, not as a result.
        HttpServer noContent = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        noContent.createContext("/", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        noContent.start();
        try {
            ServerSettingsHelper.setServerUrl("http://127.0.0.1:" + noContent.getAddress().getPort());
            Recorder<DeliveryFullModel> empty = this.<DeliveryFullModel>run(o -> processor().getDeliveryById(101, o));
            assertEquals(204, ((JustThrowable) empty.error).getErrorCode());
        } finally {
            // Stopping in finally frees the port even when the assertion above fails.
            noContent.stop(0);
        }

        ServerSettingsHelper.setServerUrl("http://127.0.0.1:" + closedPort());
        // With no listener the failure is a NetworkConnectionException, not a JustThrowable with
        // an HTTP code.
        Recorder<DeliveryFullModel> offline = this.<DeliveryFullModel>run(o -> processor().getDeliveryById(101, o));
        assertTrue(offline.error instanceof NetworkConnectionException);

        // An observer that takes only the app's own errors is told of the network failure too.
        JustThrowable[] told = new JustThrowable[1];
        processor().getDeliveryById(101, new SimpleObserver<DeliveryFullModel>() {
            @Override
            public void onResult(DeliveryFullModel result) {
            }

            @Override
            public void onError(JustThrowable error) {
                told[0] = error;
            }
        });
        // The network failure reaches SimpleObserver as a JustThrowable with code 1500, the code
        // that ErrorsFabric words as the network error.
        waitFor(() -> told[0] != null);
        assertEquals(1500, told[0].getErrorCode());
    }

    @Test
    public void unsubscribingLeavesTheCallingThreadUninterrupted() throws Exception {
        logIn("driver", "driver123");
        // Each operation is subscribed and at once unsubscribed. Thread.interrupted reads and
        // clears the flag, so an interrupt left by one operation fails its own check and does not
        // carry into the next.
        new UpdateCarrierServersOperation(app).onSubscribe(new Recorder<Void>()).unsubscribe();
        assertFalse(Thread.interrupted());
        new GetDeliveryByIdOperation(app, 101).onSubscribe(new Recorder<DeliveryFullModel>()).unsubscribe();
        assertFalse(Thread.interrupted());
        new CreateDeliveryStreamMessageOperation(app, 104, new StreamMessageRequestModel("On my way", null,
                new ArrayList<ImageModel>())).onSubscribe(new Recorder<StreamItemModel>()).unsubscribe();
        assertFalse(Thread.interrupted());
    }

    @Test
    public void aBatchWithAFailedOperationFailsAndWritesNothing() throws Exception {
        // Both inserts use the same _id, so the second fails after the first has succeeded inside
        // the batch.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            batch.add(ContentProviderOperation.newInsert(CloudContract.Deliveries.CONTENT_URI)
                    .withValue("_id", 101).withValue("delivery_full_model", "{}").build());
        }
        try {
            app.getContentResolver().applyBatch("com.dallevia.android.provider", batch);
            fail("the batch was reported as applied");
        } catch (OperationApplicationException e) {
            // Zero rows means the first, valid insert was undone along with the failed one, so the
            // batch is all or nothing.
            assertEquals(0, countRows(CloudContract.Deliveries.CONTENT_URI));
        }
    }
}
