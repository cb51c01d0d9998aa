package co.solvaza.library.views.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import co.solvaza.library.managers.BillingClientManager2
import java.util.UUID

/**
 * Base of every activity: inflates the view binding of [clazz] through its static inflate,
 * sets it as the content view and hands over to [setupView].
 */
abstract class CommonBaseActivity<VB : ViewBinding>(private val clazz: Class<VB>) : AppCompatActivity() {
    lateinit var binding: VB

    /** Names this screen instance, e.g. for its bus subscriptions. */
    private val viewUUID = UUID.randomUUID().toString()
    fun getViewUUID(): String = viewUUID

    /** The billing manager the screen's purchases come from. */
    abstract val manager: BillingClientManager2

    abstract fun setupView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        binding = clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        setupView(savedInstanceState)
    }
}
