// Stand-in for the Easemob chat SDK (no registry serves it; used by the older screens only): the SDK's checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
