/*
 * Stand-in for the company's web service, for tests and tries: leave, comp-off, out-door, overtime and late / early requests and their sanction.
 */
package standin;

public class Leave extends Area {
}
