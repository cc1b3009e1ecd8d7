package com.dallevia.android.data.model.carrier;

/**
 * Response of a successful login: the user's role and the application settings.
 */
public class AuthModel {

    private Role role;
    private ApplicationSettings applicationSettings;

    public AuthModel() {
    }

    public Role getRole() {
        return role;
    }

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AuthModel{");
        sb.append("role=").append(role);
        sb.append(", applicationSettings=").append(applicationSettings);
        sb.append('}');
        return sb.toString();
    }
}
