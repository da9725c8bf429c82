/*
 * Stand-in for the company's web service, for tests and tries: employees, profile, documents, holidays, events, birthdays, reports, salary, department transfer, discussions, polls and chat.
 */
package standin;

public class People extends Area {
}
