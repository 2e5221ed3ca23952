/*
 * Base of the redeem, restore, login and logout replies, holding an optional error and alert. A
 * present error object marks a failure, and getErrorCode returns 0 when there is none.
 */
package com.ixvovo.carrefour.store.model;

public class SpmResponse {

  private Error error = null;
  private Alert alert = null;

  public boolean isError() {
    return (error != null);
  }

  public int getErrorCode() {
    return (error != null) ? error.getCode() : 0;
  }

  public boolean isShowAlert() {
    return (alert != null);
  }

  /**
   * Call only when isShowAlert is true; with no alert, both alert getters throw
   * NullPointerException.
   */
  public String getAlertTitle() {
    return alert.getTitle();
  }

  public String getAlertMessage() {
    return alert.getMessage();
  }

  private class Error {
    private int code;

    public int getCode() {
      return code;
    }
  }

  private class Alert {
    private String title;
    private String message;

    public String getTitle() {
      return (title != null) ? title : "";
    }

    public String getMessage() {
      return (message != null) ? message : "";
    }
  }
}
