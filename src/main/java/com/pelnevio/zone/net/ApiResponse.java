/*
 * Holds the result of one ApiClient call: status (0 means success to ApiClient), message and score
 * from the reply. It also holds either the parsed ResultBody or, in offline mode, the raw reply
 * text.
 */
package com.pelnevio.zone.net;

import java.io.Serializable;

public final class ApiResponse implements Serializable {
    private String msg;
    private int status;
    /**
     * Stays 0 when the reply has no integer score.
     */
    private int score = 0;
    private String rawJson;

    private ResultBody body;

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final String getRawJson() {
        return rawJson;
    }

    public final void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

	public final String getMsg() {
		return msg;
	}

	public final int getStatus() {
		return status;
	}

	public final int getScore() {
        return score;
    }

    public final ResultBody getBody() {
		return body;
	}

	public final void setBody(ResultBody body) {
		this.body = body;
	}

	/**
	 * Drops the reply's contents once the caller has taken what it needs.
	 */
	public final void release() {
		// Status, message and score remain readable after this.
		body = null;
		rawJson = null;
	}
}
