package podcast.player

// Prefixes a tag with "#".
object HashtagFormatter : (String) -> CharSequence {
  /**
   * A tag that already starts with "#" gets a second one, e.g. "#a" becomes "##a".
   */
  override fun invoke(tag: String): CharSequence = "#$tag"
}
