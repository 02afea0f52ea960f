package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

/** Account slot 6: the web client with slot 6's keys, in its own process with its own web storage. */
class Wtscan6 : Wtscan1() {
    override val account = 6
}
