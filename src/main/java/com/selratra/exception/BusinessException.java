/*
 * Unchecked exception that carries an int code alongside the usual message and cause; constructors
 * that take a code set it, the others keep the default, and getCode returns it.
 */
package com.selratra.exception;

import javax.servlet.http.HttpServletResponse;

public class BusinessException extends RuntimeException
{
    private static final long serialVersionUID = 8094428458440697386L;
    /**
     * Defaults to HttpServletResponse.SC_OK (200), so an exception built without a code reports
     * 200 rather than an error status.
     */
    private int code = HttpServletResponse.SC_OK;

    public BusinessException()
    {
        super();
    }

    public BusinessException(String message)
    {
        super(message);
    }

    public BusinessException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public BusinessException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public BusinessException(int code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public BusinessException(Throwable cause)
    {
        super(cause);
    }

    public BusinessException(int code, Throwable cause)
    {
        super(cause);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
