/*
 * Stand-in for the company's web service, for tests and tries: the dashboard: counts, notices, discussions, polls, notifications, show/hide flags, offline uploads.
 */
package standin;

public class Dashboard extends Area {
}
