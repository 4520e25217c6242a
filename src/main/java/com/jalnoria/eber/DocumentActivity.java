/*
 * Lists the documents the server returns for the signed-in user. onCreate builds a plain ListView
 * whose adapter reads the documents field directly. It posts the user id and token and leaves the
 * reply to DocumentCallback, while finishDocuments moves on to the home screen.
 */
package com.jalnoria.eber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beep.client.R;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.models.datamodels.Document;
import com.jalnoria.eber.utils.CommonUtils;
import com.jalnoria.eber.utils.ExceptionLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class DocumentActivity extends BaseActivity {

    /**
     * Backs the adapter, so filling it and notifying the adapter updates the list without a new
     * adapter.
     */
    final ArrayList<Document> documents = new ArrayList<>();
    ArrayAdapter<Document> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, documents);
        listView.setAdapter(adapter);
        setContentView(listView);
        CommonUtils.showLoadingDialog(this, getString(R.string.msg_loading), false, null);
        try {
            // JSONObject.put removes a key whose value is null, so a missing user id or token is
            // left out of the request rather than sent as null.
            JSONObject object = new JSONObject().put("user_id", preferences.getUserId())
                    .put("token", preferences.getToken());
            ApiClient.getClient().create(ApiService.class).getDocuments(ApiClient.createBody(object))
                    .enqueue(new DocumentCallback(this));
        } catch (JSONException e) {
            ExceptionLogger.logException(TAG, e);
        }
    }

    void finishDocuments() {
        // Opens the home screen and removes this one, so Back from home does not return to the
        // document list.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
    }
}
