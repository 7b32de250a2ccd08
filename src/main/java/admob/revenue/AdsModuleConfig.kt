/*
 * Defines an ads module that registers four per-type engines, serves type 4 from a shared app-open
 * engine and initializes the ads SDK through AdsInitializer. Instances come only from
 * AdsModuleFactory, which registers the engines before returning the module.
 */
package admob.revenue

import android.content.Context

import appopen.AppOpenAdsEngine

import com.google.android.gms.ads.AdActivity

import engines.IAdsEngine
import engines.IAppOpenAdsEngine

import initializer.AdsInitializer

import modules.AbstractAdsModule
import modules.IAdsModule

import type0.Type0AdsEngine
import type1.Type1AdsEngine
import type2.Type2AdsEngine
import type3.Type3AdsEngine

internal  class AdsModuleConfig private constructor() : AbstractAdsModule() {

    companion object {
        /**
         * Created once, when the companion is first used, and shared by every module instance.
         */
        private val engine: IAppOpenAdsEngine = AppOpenAdsEngine.create().create() as IAppOpenAdsEngine

        fun create() = AdsModuleFactory()
    }

    override fun getModuleId(): Int {
        return 4628
    }
    override fun initialize(context: Context) {
        AdsInitializer.initialize(context)
    }

    override fun getEngine(adType: Int): IAdsEngine {
        return when (adType) {
            // Type 4 is served by the app open engine.
            4 -> {
                engine
            }
            else -> {
                // Any type other than 4 is resolved by the superclass.
                super.getEngine(adType)
            }
        }
    }

    override fun getActivityClasses(): MutableList<Class<*>> {
        return mutableListOf<Class<*>>(AdActivity::class.java)
    }
    /**
     * Fills the engine map for types 0 to 3; type 4 is not stored in the map but answered by
     * getEngine.
     */
    override fun registerEngines() {
        getEngines().apply {
            put(0, Type0AdsEngine.create().create())
            put(1, Type1AdsEngine.create().create())
            put(2, Type2AdsEngine.create().create())
            put(3, Type3AdsEngine.create().create())
        }
    }
    /**
     * The private constructor makes this the only way to build the module, and create registers
     * the engines before handing it out.
     */
    class AdsModuleFactory  {
        fun create(): IAdsModule {
            return AdsModuleConfig().apply {
                registerEngines()
            }
        }
    }

}
