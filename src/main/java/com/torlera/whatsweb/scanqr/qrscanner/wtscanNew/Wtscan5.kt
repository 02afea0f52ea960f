package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

/** Account slot 5: the web client with slot 5's keys, in its own process with its own web storage. */
class Wtscan5 : Wtscan1() {
    override val account = 5
}
