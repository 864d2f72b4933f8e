/*
 * Builds VideoPlayerFragment with its constructor arguments. By default the view publishes
 * view-state events on one broadcast channel, and the presenter reads them through a subscription
 * opened when the factory is constructed.
 */
package app.videoplayer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

class VideoPlayerFragmentFactory(
    url: String,
    viewStateEvents: BroadcastChannel<VideoPlayerViewState> = BroadcastChannel(Channel.BUFFERED),
    val scope: CoroutineScope = MainScope(),
    val view: VideoPlayerView = VideoPlayerViewImpl(viewStateEvents),
    val presenter: VideoPlayerPresenter = VideoPlayerPresenterImpl(
        view,
        url,
        viewStateEvents.openSubscription(),
        scope
    )
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        // Every fragment built here shares one view, presenter and scope; other class names fall
        // back to the default instantiation.
        return if (className == VideoPlayerFragment::class.java.name) {
            VideoPlayerFragment(view, presenter, scope)
        } else super.instantiate(classLoader, className)
    }
}
