package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

/** Account slot 4: the web client with slot 4's keys, in its own process with its own web storage. */
class Wtscan4 : Wtscan1() {
    override val account = 4
}
