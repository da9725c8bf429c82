package com.Ralviro.HRMS.Service_Receiver;

/**
 * Receives the "Deny" action of the leave notification that MyFirebaseMessagingService posts
 * (extras "leavemode", "leaveid", "noti_id") and denies that request through the service the way the
 * approval screens do (FunSanctionLeaveAck with "False"), as AcceptBroadCast sanctions it.
 */
public class DenyBroadCast extends AcceptBroadCast {

    public DenyBroadCast() {
        // Set in the constructor so the inherited onReceive sends "False" and toasts the denial.
        // Everything else is shared with AcceptBroadCast.
        strApprove = "False";
        strDoneMessage = "Leave denied";
    }
}
