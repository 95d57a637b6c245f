package com.synetro.bridgecore.Enum;

/**
 * Six hand ratings, very good to very bad plus surprise.
 */
public enum HandSymbolType {
VERYGOODHANDSYMBOLTYPE,GOODHANDSYMBOLTYPE,NEUTRALHANDSYMBOLTYPE,BADHANDSYMBOLTYPE,VERYBADHANDSYMBOLTYPE,SURPRISEHANDSYMBOLTYPE;

}
