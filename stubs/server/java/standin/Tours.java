/*
 * Stand-in for the company's web service, for tests and tries: tours, advance payments and loans.
 */
package standin;

public class Tours extends Area {
}
