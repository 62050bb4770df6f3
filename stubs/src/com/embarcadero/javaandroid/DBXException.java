// Small stand-in for the Embarcadero DataSnap Java/Android client, written from the app's calls:
// the error every server call raises ("Forbidden" when the server refuses the device).
package com.embarcadero.javaandroid;

public class DBXException extends Exception {

    public DBXException(String mensagem) {
        super(mensagem);
    }
}
