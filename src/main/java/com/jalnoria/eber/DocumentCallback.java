/*
 * Loads the document list for DocumentActivity. Entries from an accepted, successful reply are
 * appended to the activity's shared list, and the adapter is then refreshed. Failures are logged
 * under DocumentActivity's name. The loading dialog is hidden after any reply that passes the
 * activity's responseHandler check, and after a failed call.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.utils.CommonUtils;
import com.jalnoria.eber.utils.ExceptionLogger;

class DocumentCallback implements retrofit2.Callback<DocumentResponse> {

    final DocumentActivity activity;

    DocumentCallback(DocumentActivity documentActivity) {
        activity = documentActivity;
    }

    /**
     * Invoked for a received HTTP response.
     */
    @Override
    public void onResponse(retrofit2.Call<DocumentResponse> call, retrofit2.Response<DocumentResponse> response) {
        if (activity.responseHandler.isValid(response)) {
            if (response.body().isSuccess()) {
                activity.documents.addAll(response.body().getDocuments());
                // An empty list after appending means there are no documents at all, so status 1
                // is saved and the activity finishes the document step instead of showing an empty
                // list.
                if (activity.documents.size() == 0) {
                    activity.preferences.setDocumentStatus(1);
                    activity.finishDocuments();
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
            }
            CommonUtils.hideLoadingDialog();
        }
    }

    /**
     * Invoked when the request fails.
     */
    @Override
    public void onFailure(retrofit2.Call<DocumentResponse> call, Throwable t) {
        ExceptionLogger.logException(DocumentActivity.class.getSimpleName(), t);
        CommonUtils.hideLoadingDialog();
    }
}
