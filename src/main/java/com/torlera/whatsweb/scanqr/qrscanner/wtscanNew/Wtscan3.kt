package com.torlera.whatsweb.scanqr.qrscanner.wtscanNew

/** Account slot 3: the web client with slot 3's keys, in its own process with its own web storage. */
class Wtscan3 : Wtscan1() {
    override val account = 3
}
