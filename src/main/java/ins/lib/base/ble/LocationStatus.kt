package ins.lib.base.ble

/**
 * Define o estado de conectividade da localização.
 * Status de erro referente ao GPS.
 * @property status de conectividade do GPS
 */
enum class LocationStatus(status: Int){
    /**
     * GPS_PERM means refused once; GPS_ERROR means refused with no prompt left.
     */
    GPS_ENABLED(0),
    GPS_DISABLED(1),
    GPS_PERM(2),
    GPS_ERROR(3)
}
