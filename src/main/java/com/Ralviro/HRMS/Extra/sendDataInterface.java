/*
 * One-method callback that passes a single string to a listener; PhotoHandler uses it to send a
 * saved photo's path.
 */
package com.Ralviro.HRMS.Extra;

public interface sendDataInterface {

    public void sendData(String data);

}
