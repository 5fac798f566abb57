/*
 * Retrofit callback that fills the spamReasons list of the exercise final screen it was built
 * with. The list object is cleared and refilled in place, so anything holding a reference to it
 * sees the new reasons; failures leave it as it was.
 */
package com.lannera.yogaforweightloss.yoga;

import model.extra.SpamReasonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class SpamReasonCallback implements Callback<SpamReasonResponse> {
    /**
     * Reached directly for its spamReasons field; both classes share the package.
     */
    final ActivityYogaExerciseFinalScreenBanyoles activity;

    SpamReasonCallback(ActivityYogaExerciseFinalScreenBanyoles activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SpamReasonResponse> call, Response<SpamReasonResponse> response) {
        try {
            // The list is replaced only for status 1 with at least one entry. Otherwise the
            // previous list stays. Any exception while reading the response is ignored.
            if (response.isSuccessful()) {
                if (response.body().msgCode == 1 && response.body().spamReasons.size() > 0) {
                    this.activity.spamReasons.clear();
                    this.activity.spamReasons.addAll(response.body().spamReasons);
                }

            }
        } catch (Exception ex) {


        }
    }



    @Override
    public void onFailure(Call<SpamReasonResponse> call, Throwable t) {


    }
}
