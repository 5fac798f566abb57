package com.lannera.yogaforweightloss.yoga;

import model.extra.SpamReasonResponse;

import retrofit2.b_2;
import retrofit2.d_2;
import retrofit2.q;

final class ExerciseItemCallback implements d_2<SpamReasonResponse> {
    final ActivityYogaExerciseFinalScreenBanyoles activity;

    ExerciseItemCallback(ActivityYogaExerciseFinalScreenBanyoles activity) {
        this.activity = activity;
    }

    @Override
    public void a(q<SpamReasonResponse> response) {
        try {
            // The list is replaced only for status 1 with at least one entry. Otherwise the
            // previous list stays. Any exception while reading the response is ignored.
            if (response.a.a()) {
                if (response.b.status == 1 && response.b.data.size() > 0) {
                    this.activity.spamReasons.clear();
                    this.activity.spamReasons.addAll(response.b.data);
                }

            }
        } catch (Exception ex) {


        }
    }



    @Override
    public void a(b_2<SpamReasonResponse> call, Throwable t) {


    }
}
