package com.garnodor.mobile.zipline.photoeditor

/**
 * Back press action of the bottom toolbar; the chosen callback depends on whether an image is present.
 */
internal class BackNavigationAction(
        private val viewModel: PhotoEditorViewModel,
        private val onBackNavWithWorkInProgress: () -> Unit,
        private val onBackNavWithoutWorkInProgress: () -> Unit,
) : () -> Unit {
    /**
     * The image check runs at press time rather than at construction, so it reflects the current
     * state.
     */
    override fun invoke() {
        onBackNavigation(viewModel.imagePresent(), onBackNavWithWorkInProgress, onBackNavWithoutWorkInProgress)
    }
}
