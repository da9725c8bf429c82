/*
 * Stand-in for the company's web service, for tests and tries: tasks, assigned tasks, comments and checklists.
 */
package standin;

public class Tasks extends Area {
}
