package com.belnevia.msc.core.ex;

import unnamed.ServiceException;

/**
 * The error an msc service sends back in reply field 1: a code and a message (see
 * ServiceException, whose wire form it shares).
 */
public class AppException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public AppException() {
    }
}
