/*
 * Login screen: login checks that both fields are filled, disables the login button and posts the
 * user id, password and app source through BaseApi. onResponse re-enables the button, then either
 * opens CustomActivity and finishes or shows an error dialog. BaseApi posts failed calls to the
 * main thread too, as NO_REPLY, so a failed call still re-enables the button.
 */
package com.talnetra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.talnetra.R;

import java.util.HashMap;
import java.util.Map;

import api.BaseApi;
import base.BaseActivity;
import common.AppConstants;
import dialog.AlertDialogBuilder;
import listener.ApiResponseListener;

/** The launcher: the agent's user id and password are sent to the server, and the main screen opens on success. */
public class LoginActivity extends BaseActivity implements ApiResponseListener {
    public EditText userId, password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userId = findViewById(R.id.user_id);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        // The id is trimmed but the password is sent as typed, spaces included.
        String id = userId.getText().toString().trim(), pass = password.getText().toString();
        if (id.isEmpty()) {
            userId.setError(getString(R.string.required));
        } else if (pass.isEmpty()) {
            password.setError(getString(R.string.required));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(AppConstants.KEY_USER_ID, id);
            params.put(AppConstants.KEY_PASSWORD, pass);
            params.put(AppConstants.KEY_SOURCE, AppConstants.SOURCE_APP);
            findViewById(R.id.login).setEnabled(false);
            BaseApi.getInstance(this).request(this, AppConstants.URL_LOGIN, params);
        }
    }

    @Override
    public void onResponse(String responseCode, String message) {
        findViewById(R.id.login).setEnabled(true);
        if (responseCode.equals("SUCCESS")) {
            startActivity(new Intent(this, CustomActivity.class));
            finish();
        } else {
            new AlertDialogBuilder(this, 3)
                    .setTitle(getString(R.string.oops))
                    .setMessage(responseCode.equals("ERROR") ? message : getString(R.string.server))
                    .show();
        }
    }
}
