/*
 * Holds one operation's state for Processor. It starts IN_PROGRESS, setResultInProgress stores the
 * newest item, setResultCompleted marks completion while keeping that item, and setError records a
 * code and message.
 */
package com.dallevia.android.processor;

public class ProcessorResult<T> {

    private enum State {
        IN_PROGRESS, // В процессе выполнения
        COMPLETED,   // Выполнение завершено
        ERROR        // Ошибка выполнения
    }

    private State mState = State.IN_PROGRESS;
    private T mResult = null;
    private int mErrorCode = -1;
    private String mErrorMessage = "";

    public void setResultCompleted() {
        mState = State.COMPLETED;
    }

    public void setResultInProgress(T result) {
        mState = State.IN_PROGRESS;
        mResult = result;
    }

    public T getResult() {
        return mResult;
    }

    /**
     * The one-argument form stores a null message, replacing the empty-string default.
     */
    public void setError(int errorCode) {
        setError(errorCode, null);
    }

    public void setError(int errorCode, String errorMessage) {
        mState = State.ERROR;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public boolean isCompleted() {
        return mState == State.COMPLETED;
    }

    public boolean isError() {
        return mState == State.ERROR;
    }

    public boolean isInProgress() {
        return mState == State.IN_PROGRESS;
    }
}
