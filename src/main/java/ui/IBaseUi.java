package ui;

import android.content.Context;

/**
 * View contract shared by the screens of the base library and the onboarding module: progress,
 * errors and the context. {@link BaseActivity} implements it.
 */
public interface IBaseUi {

    void showGenericError();

    void showError(String errorMessage);

    void showProgress(boolean show);

    void showProgress(String message, boolean show);

    void showProgress(String message, boolean show, int maxValue);

    void showProgress(boolean show, int maxValue);

    void updateProgress(int item);

    /**
     * A non-null errorMessage is shown as is; otherwise errorCode picks the message.
     */
    void onFailure(String errorMessage, String errorCode);

    void onException(Exception exception, boolean shouldShowDialog);

    void onException(Exception exception);

    Context getContext();

    void finish();
}
