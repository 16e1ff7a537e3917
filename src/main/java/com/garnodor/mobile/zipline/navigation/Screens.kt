/*
 * Fixed set of navigation destinations, each object holding its route string.
 */
package com.garnodor.mobile.zipline.navigation

sealed class Screens (val route:String){
    object DomainSelection : Screens("domain_selection")

    object Login : Screens("login")

    object Turbo : Screens("Turbo")
}
