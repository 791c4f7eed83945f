package com.gy.io.periphera;

/**
 * Single callback receiving the integer status of a print job.
 */
public interface printResultListener 
{
    public void onGetPrintResultState(int iret);
}
