package ins.lib.base.ble

/**
 * Define o estado de conectividade Bluetooth.
 * @property status status de conectividade do Bt
 */
enum class BluetoothStatus(status: Int){
    /**
     * The number goes only to the constructor; no property keeps it.
     */
    BLUETOOTH_ENABLED(0),
    BLUETOOTH_DISABLED(1)
}
