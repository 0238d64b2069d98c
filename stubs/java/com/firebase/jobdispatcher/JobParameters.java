// Stand-in for the job dispatcher's view of a job handed to a job service (not served).
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {

    Bundle getExtras();
}
