/*
 * Stand-in for the company's web service, for tests and tries: attendance: marks (QR, selfie, GPS, manual, offline), requests and approvals, monthly views, positions.
 */
package standin;

public class Attendance extends Area {
}
