package com.braderen.product.gui;

/**
 * <b>MessageDialog</b> builds, once at start-up, the dialog that shows the application's
 * message document: the log dialog {@link ViewLog} under the application title.
 */
public class MessageDialog
{
  /** The message dialog, built by createMsgDlg. */
  private static ViewLog itsMessageDlg;

  /**
   * Builds the message dialog over the given frame; it stays hidden until shown.
   *
   * @param theTopFrame the main frame
   * @param theTitle    the dialog title
   */
  public static void createMsgDlg(TopFrame theTopFrame, String theTitle)
  {
    // Each call replaces the dialog built before, and only the latest one is kept.
    itsMessageDlg = new ViewLog(theTopFrame, theTitle);
  }
}
