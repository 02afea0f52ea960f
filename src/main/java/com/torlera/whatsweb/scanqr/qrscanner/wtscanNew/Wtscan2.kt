package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

/** Account slot 2: the web client with slot 2's keys, in its own process with its own web storage. */
class Wtscan2 : Wtscan1() {
    override val account = 2
}
