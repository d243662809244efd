/*
 * Callback that receives a status message and the id of the operation it belongs to.
 */
package com.welmero.android.videoprofile;

public interface VedioInterface {
    void vedioIntermediateMessageHandler(String vediomessage, int apicallid);
}
