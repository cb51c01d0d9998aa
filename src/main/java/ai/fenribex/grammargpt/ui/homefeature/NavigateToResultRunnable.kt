package ai.fenribex.grammargpt.ui.homefeature

// Runnable chạy sau khi lưu lịch sử xong
class NavigateToResultRunnable(private val fragment: FeatureHomeFragmentTest03, private val id: Long) : Runnable {
    /**
     * Records the free usage before navigating, both inside the same main-thread message.
     */
    override fun run() {
        // Đánh dấu rằng người dùng đã sử dụng 1 lần free
        fragment.usedFreeUsage()
        // Điều hướng tới màn hình kết quả dựa trên id
        fragment.onNavigateToResult(id)
    }
}
