// Stand-in for the job dispatcher's job and its builder (not served). Only the tag and the extras
// are kept: without a driver nothing runs the job, so its triggers are not needed.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    private final String mTag;
    private final Bundle mExtras;

    private Job(Builder builder) {
        mTag = builder.mTag;
        mExtras = builder.mExtras;
    }

    String getTag() {
        return mTag;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    public static final class Builder {

        private String mTag;
        private Bundle mExtras;

        Builder() {
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
