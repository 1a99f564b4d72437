package net.calravik;

/**
 * Unchecked, so callers need not declare it.
 */
public class VarContextException extends RuntimeException {

    /**
     * Creates a new instance of <code>VarContextException</code> without detail message.
     */
    public VarContextException() {
    }


    /**
     * Constructs an instance of <code>VarContextException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public VarContextException(String msg) {
        super(msg);
    }
    
    public VarContextException(Exception e){
        super(e);
    }
}
