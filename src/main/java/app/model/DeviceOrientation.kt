package app.model

/** Which way up the device is held. */
enum class DeviceOrientation { NATURE_POSITION, UPSIDE_DOWN, LEFT_SIZE, RIGHT_SIDE }
