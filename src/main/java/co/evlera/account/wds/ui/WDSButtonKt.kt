/*
 * Builds galleries of WDSButton variants, each a public composable lambda showing one button style
 * at several sizes and in several states. Every gallery is a Row on a gray surface whose children
 * are Columns. Each Column opens with a small caption naming its state and then stacks buttons
 * from largest to smallest. The states come only from call arguments (enabled, isActive,
 * leadingIcon, trailingIcon, icon). No remembered state or click handling is set here, so any
 * argument left out falls back to its parameter default in WDSButton.
 */
package co.evlera.account.wds.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes

public val filledButtons: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    // The Row's spacedBy(20.dp) puts space only between its children. With three columns that is
    // two 20dp gaps, so the Row is as wide as the three columns plus 40dp of gaps plus 40dp of
    // horizontal padding.
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Modifier.align is ColumnScope's per-child override. It pins the caption to the start edge
      // while the buttons below stay centred by the column's horizontalAlignment. The caption
      // colour and style are the same in every column of every gallery, so only the wording tells
      // the columns apart.
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Only this XLarge entry gets wrapContentWidth. That lets it measure at its content's width,
      // and if the incoming minimum width is larger it is centred inside that space. The other
      // calls in this column pass no modifier. The column has seven children, the caption and six
      // buttons, so spacedBy(20.dp) adds six gaps, 120dp in total, with none above the first or
      // below the last.
      WDSButton.Filled(
        modifier = Modifier.wrapContentWidth(),
        size = WDSButton.Size.XLarge
      )
      // The remaining sizes run Large, Medium, Small, XSmall, XXSmall. The column is as wide as
      // its widest button, and narrower ones are centred in it.
      WDSButton.Filled(size = WDSButton.Size.Large)
      WDSButton.Filled(size = WDSButton.Size.Medium)
      WDSButton.Filled(size = WDSButton.Size.Small)
      WDSButton.Filled(size = WDSButton.Size.XSmall)
      WDSButton.Filled(size = WDSButton.Size.XXSmall)
    }
    // The same six sizes with only enabled = false added. Any difference from the column to its
    // left therefore comes from that one flag.
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      WDSButton.Filled(
        size = WDSButton.Size.XLarge,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.Large,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.Medium,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.Small,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.XSmall,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.XXSmall,
        enabled = false
      )
    }
    // Every size receives the same two drawables, icAddXsmall as leadingIcon and
    // icArrowRightEnXsmall as trailingIcon. The same Xsmall-named resources are passed even to the
    // XLarge button.
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Icon",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // enabled is not passed here, so these icon buttons take it from its parameter default, as
      // the Default column does.
      WDSButton.Filled(
        size = WDSButton.Size.XLarge,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.Large,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.Medium,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.Small,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.XSmall,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.XXSmall,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
    }
  }
}

/**
 * Same columns, sizes and icons as filledButtons, with isActive = true added to every call.
 * Comparing the two galleries shows what the active flag alone changes.
 */
public val filledButtonsActive: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // As in filledButtons, only the XLarge entry carries wrapContentWidth, here alongside
      // isActive.
      WDSButton.Filled(
        modifier = Modifier.wrapContentWidth(),
        size = WDSButton.Size.XLarge,
        isActive = true
      )
      WDSButton.Filled(
        size = WDSButton.Size.Large,
        isActive = true
      )
      WDSButton.Filled(
        size = WDSButton.Size.Medium,
        isActive = true
      )
      WDSButton.Filled(
        size = WDSButton.Size.Small,
        isActive = true
      )
      WDSButton.Filled(
        size = WDSButton.Size.XSmall,
        isActive = true
      )
      WDSButton.Filled(
        size = WDSButton.Size.XXSmall,
        isActive = true
      )
    }
    // The caption still reads Disabled, but every button below sets both isActive = true and
    // enabled = false. This column shows how the two flags combine when both are set.
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // The named arguments can appear in any order. Putting isActive before enabled has no effect
      // on the call.
      WDSButton.Filled(
        size = WDSButton.Size.XLarge,
        isActive = true,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.Large,
        isActive = true,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.Medium,
        isActive = true,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.Small,
        isActive = true,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.XSmall,
        isActive = true,
        enabled = false
      )
      WDSButton.Filled(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        enabled = false
      )
    }
    // Against the Default column of filledButtons, three arguments change at once here: isActive
    // and both icons.
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Icon",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      WDSButton.Filled(
        size = WDSButton.Size.XLarge,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.Large,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.Medium,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.Small,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Filled(
        size = WDSButton.Size.XSmall,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      // Last entry of the active icon column. It has the same drawables as every size above it.
      WDSButton.Filled(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
    }
  }
}

/**
 * Outlined counterpart of filledButtons, with the same three columns, six sizes and icon pair.
 * None of its calls passes a modifier, so no button in this gallery uses wrapContentWidth.
 */
public val outlinedButtons: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Each one-line call sets only size. enabled, isActive and both icons keep their defaults.
      WDSButton.Outlined(size = WDSButton.Size.XLarge)
      WDSButton.Outlined(size = WDSButton.Size.Large)
      WDSButton.Outlined(size = WDSButton.Size.Medium)
      WDSButton.Outlined(size = WDSButton.Size.Small)
      WDSButton.Outlined(size = WDSButton.Size.XSmall)
      WDSButton.Outlined(size = WDSButton.Size.XXSmall)
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Disabled entries differ from the Default column only by enabled = false, as in the Filled
      // gallery.
      WDSButton.Outlined(
        size = WDSButton.Size.XLarge,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Large,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Medium,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Small,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XSmall,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XXSmall,
        enabled = false
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Icon",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Same leading and trailing drawables as the Filled icon column, so the two styles can be
      // compared with identical content.
      WDSButton.Outlined(
        size = WDSButton.Size.XLarge,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Large,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Medium,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Small,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XSmall,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XXSmall,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
    }
  }
}

/**
 * Active Outlined gallery with only two columns, Default and Disabled, and every call passes
 * isActive = true. With two columns the Row has a single 20dp gap between them, not two.
 */
public val outlinedButtonsActive: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Again only the top XLarge entry is wrapped with wrapContentWidth, so it alone may measure
      // narrower than an imposed minimum width.
      WDSButton.Outlined(
        modifier = Modifier.wrapContentWidth(),
        size = WDSButton.Size.XLarge,
        isActive = true
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Large,
        isActive = true
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Medium,
        isActive = true
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Small,
        isActive = true
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XSmall,
        isActive = true
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XXSmall,
        isActive = true
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Active and disabled together, matching the Filled active gallery's Disabled column size
      // for size.
      WDSButton.Outlined(
        size = WDSButton.Size.XLarge,
        isActive = true,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Large,
        isActive = true,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Medium,
        isActive = true,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.Small,
        isActive = true,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XSmall,
        isActive = true,
        enabled = false
      )
      WDSButton.Outlined(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        enabled = false
      )
    }
  }
}

/**
 * Gray-outlined gallery with Default, Disabled and Icon columns of six sizes each. No call here
 * passes isActive, and none of these galleries shows an active GrayOutlined button.
 */
public val grayOutlinedButtons: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Calls that set only size, from XLarge down to XXSmall.
      WDSButton.GrayOutlined(size = WDSButton.Size.XLarge)
      WDSButton.GrayOutlined(size = WDSButton.Size.Large)
      WDSButton.GrayOutlined(size = WDSButton.Size.Medium)
      WDSButton.GrayOutlined(size = WDSButton.Size.Small)
      WDSButton.GrayOutlined(size = WDSButton.Size.XSmall)
      WDSButton.GrayOutlined(size = WDSButton.Size.XXSmall)
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // enabled = false is the only argument added to each size.
      WDSButton.GrayOutlined(
        size = WDSButton.Size.XLarge,
        enabled = false
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.Large,
        enabled = false
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.Medium,
        enabled = false
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.Small,
        enabled = false
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.XSmall,
        enabled = false
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.XXSmall,
        enabled = false
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Icon",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Same icon pair as the other styles' icon columns. isActive is left at its default, as in
      // the two columns to the left.
      WDSButton.GrayOutlined(
        size = WDSButton.Size.XLarge,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.Large,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.Medium,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.Small,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.XSmall,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.GrayOutlined(
        size = WDSButton.Size.XXSmall,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
    }
  }
}

/**
 * Ghost gallery with the usual three columns. Its Default and Disabled columns leave isActive
 * unset. Every button in its Icon column passes isActive = true along with both icons.
 */
public val ghostButtons: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Size-only calls, the same six sizes in the same order as the other galleries.
      WDSButton.Ghost(size = WDSButton.Size.XLarge)
      WDSButton.Ghost(size = WDSButton.Size.Large)
      WDSButton.Ghost(size = WDSButton.Size.Medium)
      WDSButton.Ghost(size = WDSButton.Size.Small)
      WDSButton.Ghost(size = WDSButton.Size.XSmall)
      WDSButton.Ghost(size = WDSButton.Size.XXSmall)
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Disabled Ghost buttons, with isActive not passed.
      WDSButton.Ghost(
        size = WDSButton.Size.XLarge,
        enabled = false
      )
      WDSButton.Ghost(
        size = WDSButton.Size.Large,
        enabled = false
      )
      WDSButton.Ghost(
        size = WDSButton.Size.Medium,
        enabled = false
      )
      WDSButton.Ghost(
        size = WDSButton.Size.Small,
        enabled = false
      )
      WDSButton.Ghost(
        size = WDSButton.Size.XSmall,
        enabled = false
      )
      WDSButton.Ghost(
        size = WDSButton.Size.XXSmall,
        enabled = false
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Icon",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Unlike the Icon columns of filledButtons, outlinedButtons and grayOutlinedButtons, each
      // entry here also sets isActive = true.
      WDSButton.Ghost(
        size = WDSButton.Size.XLarge,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Ghost(
        size = WDSButton.Size.Large,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Ghost(
        size = WDSButton.Size.Medium,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Ghost(
        size = WDSButton.Size.Small,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Ghost(
        size = WDSButton.Size.XSmall,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
      WDSButton.Ghost(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        leadingIcon = WDSDrawableRes.icAddXsmall,
        trailingIcon = WDSDrawableRes.icArrowRightEnXsmall
      )
    }
  }
}

/**
 * Icon-only Filled gallery. Each button takes a single icon argument instead of a leading and
 * trailing pair. Only four sizes appear, XLarge, Medium, Small and XXSmall, and Large and XSmall
 * are not used. It has two columns, Default and Disabled.
 */
public val filledIconButtons: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    // Five children, the caption and four buttons, give four 20dp gaps, 80dp of spacing in the
    // column.
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // icSendMedium is passed at every size, from XLarge down to XXSmall.
      WDSButton.FilledIcon(
        size = WDSButton.Size.XLarge,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Medium,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Small,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.XXSmall,
        icon = WDSDrawableRes.icSendMedium
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Here enabled comes before icon. With named arguments the order has no effect.
      WDSButton.FilledIcon(
        size = WDSButton.Size.XLarge,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Medium,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Small,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.XXSmall,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
    }
  }
}

/**
 * Same layout, sizes and icon as filledIconButtons, but the buttons pass isActive = true, with one
 * exception in the Disabled column.
 */
public val filledIconButtonsMixed: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Active icon-only buttons. enabled is left at its default.
      WDSButton.FilledIcon(
        size = WDSButton.Size.XLarge,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Medium,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Small,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // In this column the XLarge, Small and XXSmall entries are both active and disabled.
      WDSButton.FilledIcon(
        size = WDSButton.Size.XLarge,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      // This Medium entry leaves out isActive, so it takes the parameter default while its
      // neighbours pass true. It is the one place in the column where the isActive argument
      // differs.
      WDSButton.FilledIcon(
        size = WDSButton.Size.Medium,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.Small,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.FilledIcon(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
    }
  }
}

/**
 * Outlined icon-only gallery that matches filledIconButtons argument for argument, with
 * OutlinedIcon in place of FilledIcon. It uses the same four sizes and a single icon.
 */
public val outlinedIconButtons: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Default entries set only size and icon.
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XLarge,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Medium,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Small,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XXSmall,
        icon = WDSDrawableRes.icSendMedium
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Disabled entries add enabled = false and leave isActive unset.
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XLarge,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Medium,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Small,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XXSmall,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
    }
  }
}

/**
 * Active counterpart of outlinedIconButtons. Every button in both columns passes isActive = true,
 * unlike filledIconButtonsMixed, whose Disabled Medium entry leaves it unset.
 */
public val outlinedIconButtonsActive: @Composable () -> Unit = {
  Row(
    modifier = Modifier
      .background(WDS.color.surfaceDefaultgray50)
      .padding(20.dp),
    horizontalArrangement = Arrangement.spacedBy(20.dp)
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Default",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Active icon-only Outlined buttons at the four sizes, with enabled left at its default.
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XLarge,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Medium,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Small,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        icon = WDSDrawableRes.icSendMedium
      )
    }
    Column(
      verticalArrangement = Arrangement.spacedBy(20.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = "Disabled",
        modifier = Modifier.align(Alignment.Start),
        color = WDS.color.textGray600,
        style = WDS.textStyle.captionM500
      )
      // Both isActive = true and enabled = false are set at every size in this column.
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XLarge,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Medium,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.Small,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
      // Final entry of the last gallery: XXSmall, active, disabled, with the same icSendMedium
      // drawable as every size above it.
      WDSButton.OutlinedIcon(
        size = WDSButton.Size.XXSmall,
        isActive = true,
        enabled = false,
        icon = WDSDrawableRes.icSendMedium
      )
    }
  }
}
