// Stand-in for the platform's android.test.AndroidTestCase (the served jar only throws): a JUnit 3
// test case that holds the context the test runner gives it.
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {

    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
