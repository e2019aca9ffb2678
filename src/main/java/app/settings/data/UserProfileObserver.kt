package app.settings.data

import app.analytics.EventLogger
import app.model.User
import device.DeviceDataSource

/** Hands each loaded profile's ids to the event logger, so events name the user and the device. */
internal fun userProfileObserver(
    logger: EventLogger,
    deviceDataSource: DeviceDataSource,
): suspend (User) -> Unit = { user ->
    logger.setUserId(user.userId)
    logger.setDeviceId(deviceDataSource.getDeviceId())
}
