/*
 * Shows agreement rows in a RecyclerView and passes taps on a row's title, arrow or detail link to
 * an optional listener. setItems replaces the whole list and redraws every row. Each ViewHolder
 * sets its click handlers once when created, and bind fills in the label, checkmark, indent and
 * which link control is shown.
 */
package co.evlera.account.ui.scene.main.agreements

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.evlera.account.R
import co.evlera.account.databinding.WaViewAgreementItemBinding
import co.evlera.account.defines.TermsUrlType
import co.evlera.account.dto.AgreementItem
import co.evlera.account.extension.margin
import co.evlera.account.extension.setOnClick

class AgreementItemAdapter : RecyclerView.Adapter<AgreementItemAdapter.ViewHolder>() {

  var onItemClickListener: OnItemClickListener? = null
  val items: ArrayList<AgreementItem> = ArrayList()

  /**
   * The id is just the position, so after setItems the same id can belong to a different item.
   */
  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun getItemCount(): Int = items.size

  /**
   * Copies the elements into the adapter's own list, so later changes to the caller's list are not
   * seen here; an empty list clears all rows.
   */
  fun setItems(items: List<AgreementItem>) {
    this.items.clear()
    this.items.addAll(items)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(items[position])
  }

  override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int
  ): ViewHolder {
    val binding =
        WaViewAgreementItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    return ViewHolder(binding)
  }

  inner class ViewHolder(
      private val binding: WaViewAgreementItemBinding
  ) :
      RecyclerView.ViewHolder(binding.root) {
    /**
     * Handlers look up items at absoluteAdapterPosition when the tap happens, so a recycled holder
     * reports the item it shows now, not the one it was created for.
     */
    init {
      binding.detailTextView.apply { paintFlags = Paint.UNDERLINE_TEXT_FLAG }
      binding.titleLinearLayout.setOnClick {
        onItemClickListener?.onItemClick(items[absoluteAdapterPosition])
      }
      binding.arrowImageView.setOnClick {
        onItemClickListener?.onMoreClick(items[absoluteAdapterPosition])
      }
      binding.detailTextView.setOnClick {
        onItemClickListener?.onDetailClick(items[absoluteAdapterPosition])
      }
    }

    fun bind(item: AgreementItem) {
      // Sub-agreements get a margin of 48 instead of 16, so they sit indented under top-level
      // rows.
      binding.root.margin(if (item.isSubAgreement) 48 else 16)
      // Builds the required or optional label, then a space, then the item title.
      binding.titleTextView.text = if (item.required) {
        binding.root.context.getText(R.string.wa_agreement_required)
      } else {
        binding.root.context.getText(R.string.wa_ad_optional_msg)
      }.let {
        StringBuilder().append(it)
            .append(" ")
            .append(item.title)
            .toString()
      }
      binding.summaryTextView.setSummaryText(item.summary)
      binding.checkImageView.isSelected = item.agreed

      // Only ARROW shows the arrow and only LINK shows the underlined detail text. Any other type
      // hides both, so neither onMoreClick nor onDetailClick can fire for that row.
      when (item.urlType) {
        TermsUrlType.ARROW -> {
          binding.arrowImageView.visibility = View.VISIBLE
          binding.detailTextView.visibility = View.GONE
        }
        TermsUrlType.LINK -> {
          binding.arrowImageView.visibility = View.GONE
          binding.detailTextView.visibility = View.VISIBLE
        }
        else -> {
          binding.arrowImageView.visibility = View.GONE
          binding.detailTextView.visibility = View.GONE
        }
      }
    }

    val viewBinding get() = binding
  }

  interface OnItemClickListener {
    fun onItemClick(item: AgreementItem)
    fun onDetailClick(item: AgreementItem)
    fun onMoreClick(item: AgreementItem)
  }
}
