// Stand-in for the in-app billing helper's result: a response code (0 = OK) and a message.
package com.galtatix.frozenpath.util;

public class IabResult {

    private final int m_response;
    private final String m_message;

    /**
     * The message is kept exactly as given. The real class appends a description of the response
     * code.
     */
    public IabResult(int response, String message) {
        m_response = response;
        m_message = message;
    }

    public boolean isSuccess() {
        return m_response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + m_message + " (response " + m_response + ")";
    }
}
