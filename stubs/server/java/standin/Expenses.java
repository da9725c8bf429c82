/*
 * Stand-in for the company's web service, for tests and tries: daily, monthly, fixed and kilometre expenses and their approvals.
 */
package standin;

public class Expenses extends Area {
}
