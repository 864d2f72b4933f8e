package header

/**
 * The header bar of a web-traffic ad, driven by its presenter.
 */
interface WebTrafficHeaderView {
    fun setPresenter(presenter: WebTrafficHeaderPresenterContract)
    fun showCloseButton(color: Int)
    fun setBackgroundColor(color: Int)
    fun setMinHeight(minHeight: Int)
    fun hideCountDown()
    fun hideFinishButton()
    fun hideNextButton()
    fun setTitleText(text: String)
    fun hidePageCount()
    fun hideProgressSpinner()
    fun setCountDown(time: String)
}
