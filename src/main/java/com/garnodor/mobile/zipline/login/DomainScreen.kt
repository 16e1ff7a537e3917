/*
 * Builds the team-domain step of the login flow as Compose UI, drawing all its state from a shared
 * LoginFlowViewModel and writing user input back into it. DomainSelection lays out the screen and
 * shows a progress overlay and an error dialog driven by the view model's fetch and error fields.
 * The domain field, its keyboard Next action and the Next button all go through submitOrgRequest,
 * which starts the org lookup while orgInfoNotAvailable is true and otherwise resets the screen to
 * editing mode. After a lookup, either a shared-device checkbox with a login button or a logging
 * consent checkbox is shown.
 */
package com.garnodor.mobile.zipline.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garnodor.mobile.zipline.R
import com.garnodor.mobile.zipline.navigation.Screens
import java.util.Locale

@Composable
fun DescriptionText() {
    Text(
        text = stringResource(id = R.string.domain_description),
        color = Color.White,
        fontSize = 16.sp
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DomainInput(viewModel: LoginFlowViewModel) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Text is white while the field is editable and light gray once an org is loaded and the field
    // is locked.
    val textColor = if (viewModel.orgInfoNotAvailable) {
        Color.White
    } else {
        Color.LightGray
    }
    val focusRequester = remember { FocusRequester() }
    val inputEnabled = viewModel.orgInfoNotAvailable
    BasicTextField(
        value = viewModel.orgIdInput,
        onValueChange = {
            // allows a-z, A-Z, 0-9, dash and space. But doesn't add spaces
            if (it.matches(Regex("[a-zA-Z0-9\\-]*\\s?$"))) {
                // The whole string must match: letters, digits and dashes, then at most one
                // trailing whitespace character. "acme " is accepted and stored as "acme" after
                // trimEnd, so a space never lands in the input. "ac me" is rejected and the field
                // keeps its old value.
                viewModel.orgIdInput = it
                viewModel.orgIdInput = it.trimEnd()
            }
        },
        enabled = inputEnabled,
        modifier = Modifier
            .focusRequester(focusRequester)
            .widthIn(min = 0.dp, max = 150.dp)
            .width(IntrinsicSize.Min),
        textStyle = TextStyle(fontSize = 24.sp, color = textColor),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = {
            keyboardController?.hide()
            submitOrgRequest(viewModel)
        }),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // The placeholder is drawn only while the input is empty and is faded to the
                // disabled alpha.
                if (viewModel.orgIdInput.isEmpty()) {
                    Text(
                        text = "yourbrand",
                        modifier = Modifier.alpha(ContentAlpha.disabled),
                        fontSize = 24.sp,
                        color = Color.White
                    )
                }
            }
            innerTextField()
        }
    )

    // Keyed on inputEnabled, so focus is requested on first composition and again each time the
    // field switches back to editable, for example after Change domain; nothing needs undoing on
    // dispose.
    DisposableEffect(inputEnabled) {
        if (inputEnabled) {
            focusRequester.requestFocus()
        }
        onDispose {}
    }
}

@Composable
fun DomainSearchText(viewModel: LoginFlowViewModel) {
    // The link opens the reminders page on the service subdomain of whatever findServerDomain()
    // returns at click time.
    val uriHandler = LocalUriHandler.current
    ClickableText(
        text = AnnotatedString(stringResource(R.string.dont_know_my_domain)),
        style = TextStyle(
            color = Color.White,
            fontSize = 16.sp,
            textDecoration = TextDecoration.Underline
        ),
        onClick = {
            uriHandler.openUri("https://service.${viewModel.findServerDomain()}/account/reminders/new")
        }
    )
}

@Composable
fun DomainSelection(
    navController: NavController,
    viewModel: LoginFlowViewModel,
) {
    // The navigation value is read during composition. When it names the Login route, the back
    // stack is popped, Login is opened, and the value is reset to an empty string so a later
    // recomposition does not navigate again.
    val navigation = viewModel.navigateLiveData.value

    if (navigation?.contains(Screens.Login.route) == true) {
        navController.popBackStack()
        navController.navigate(Screens.Login.route)
        viewModel.navigateLiveData.value = ""
    }

    val systemUiController = rememberSystemUiController()
    val pink500 = colorResource(id = R.color.pink_500)
    // SideEffect reapplies the pink system bar color with light icons after every successful
    // composition.
    SideEffect { systemUiController.setSystemBarsColor(color = pink500, darkIcons = false) }

    // Background comes before padding so the color fills the full screen; imePadding keeps the
    // content above the soft keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.pink_500))
            .padding(16.dp)
            .imePadding()
            .statusBarsPadding(),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            HeaderText(viewModel)
            Row(verticalAlignment = Alignment.CenterVertically) {
                DomainInput(viewModel)
                DomainText(viewModel)
            }
            NextButton(viewModel)
            // The description and the "don't know my domain" link appear only while the domain is
            // still being entered.
            if (viewModel.orgInfoNotAvailable) {
                DescriptionText()
                DomainSearchText(viewModel)
            }
            // The shared-device checkbox and login button need both an available org and personal
            // devices allowed. In every other case, including before any lookup, only the logging
            // consent checkbox is shown.
            if (viewModel.personalDevicesAllowed && !viewModel.orgInfoNotAvailable) {
                SharedDeviceCheckBox(viewModel.deviceCheckboxState) {
                    viewModel.deviceCheckboxState = it
                }
                LoginButton(viewModel, navController)
            } else {
                LoggingConsentCheckbox(viewModel.loggingAllowed) {
                    viewModel.loggingAllowed = it
                }
            }
        }
    }
    // Composed after the main Box, so the spinner draws on top of the form while the lookup runs.
    if (viewModel.fetchingOrgInfo) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }

    if (viewModel.showOrgErrorAlert) {
        val title: String
        val error: String
        // A 404 gets the fixed unknown-domain text. Any other code shows the view model's message,
        // or, when that message is empty, a string formatted with the code, e.g. 500.
        if (viewModel.orgFlowErrorCode == 404) {
            title = stringResource(id = R.string.unknown_team_domain)
            error = stringResource(id = R.string.unknown_team_domain_description)
        } else {
            title = stringResource(id = R.string.something_went_wrong)
            error = if (viewModel.orgFlowErrorMessage.isNotEmpty()) {
                viewModel.orgFlowErrorMessage
            } else {
                stringResource(
                    id = R.string.try_again_with_error_code,
                    viewModel.orgFlowErrorCode
                )
            }

        }
        // No onDismiss is passed, so tapping outside does nothing; only OK clears
        // showOrgErrorAlert and closes the dialog.
        ErrorAlertDialog(
            title = title,
            message = error,
            onConfirm = { viewModel.showOrgErrorAlert = false },
        )
    }
}

@Composable
fun DomainText(viewModel: LoginFlowViewModel) {
    // serverMenuEnabled is refreshed from isServerMenuEnabled() on every composition, so the
    // clickable modifier below always reflects the current result.
    viewModel.serverMenuEnabled = viewModel.isServerMenuEnabled()
    val interactionSource = remember { MutableInteractionSource() }
    val menuModifier = if (viewModel.serverMenuEnabled) {
        // indication = null makes the suffix clickable without a ripple; a click only sets
        // showServerMenu.
        Modifier.clickable(
            interactionSource = interactionSource, indication = null
        ) {
            viewModel.showServerMenu = true
        }
    } else {
        Modifier
    }

    Text(
        text = ".${viewModel.serverDomain}",
        modifier = menuModifier,
        fontSize = 24.sp,
        color = Color.White
    )

    // ServerSelectionMenu is composed whenever the menu is enabled; whether it is shown depends on
    // showServerMenu.
    if (viewModel.isServerMenuEnabled()) ServerSelectionMenu(viewModel)
}

@Composable
fun ErrorAlertDialog(
    onConfirm: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    title: String,
    message: String,
) {

    // Both callbacks are optional, and a missing one makes its action a no-op.
    AlertDialog(
        onDismissRequest = { onDismiss?.invoke() },
        confirmButton = {
            TextButton(onClick = { onConfirm?.invoke() }) { Text(stringResource(R.string.ok)) }
        },
        title = { Text(title, style = TextStyle(fontSize = 20.sp)) },
        text = {
            Text(
                text = message,
                style = TextStyle(fontSize = 16.sp)
            )
        },
    )
}

@Composable
fun HeaderText(viewModel: LoginFlowViewModel) {
    // The header text is uppercased with the default locale and passed to SecretlyClickableText
    // together with the view model and a clickCount of 7.
    SecretlyClickableText(
        modifier = Modifier.padding(bottom = 4.dp),
        viewModel = viewModel,
        text = stringResource(id = R.string.your_team_domain).uppercase(Locale.getDefault()),
        clickCount = 7,
        style = TextStyle(
            color = Color.DarkGray,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        ),
    )
}

@Composable
fun LoggingConsentCheckbox(defaultState: Boolean, onCheckedChange: (Boolean) -> Unit) {
    LoginScreenCheckBoxWithText(
        stringResource(R.string.usage_statistics_consent),
        TextStyle(fontWeight = FontWeight.Normal),
        defaultState,
        onCheckedChange,
        Modifier.padding(top = 24.dp),
    )
}

@Composable
fun LoginButton(viewModel: LoginFlowViewModel, navController: NavController) {
    // Device type and logging consent are stored before navigating, so both are saved by the time
    // the Login route opens; the pop replaces this screen rather than stacking Login on top of it.
    Button(
        onClick = {
            viewModel.storeDeviceType()
            viewModel.storeLoggingConsent()
            navController.popBackStack()
            navController.navigate(Screens.Login.route)
        },
        modifier = Modifier
            .padding(vertical = 24.dp)
            .height(48.dp)
            .fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(R.color.pink_200),
            disabledBackgroundColor = colorResource(id = R.color.pink_100),
            disabledContentColor = Color.LightGray
        ),
    ) { Text(stringResource(R.string.log_in)) }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LoginScreenCheckBoxWithText(
    text: String,
    textStyle: TextStyle,
    defaultState: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Turning off minimum interactive size enforcement removes the checkbox's extra
        // touch-target padding so it lines up tightly with its label.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            // The checkbox is controlled: it shows defaultState and changes only when the caller
            // writes the new value back through onCheckedChange.
            Checkbox(
                checked = defaultState,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = colorResource(R.color.pink_100),
                    uncheckedColor = Color.White
                )
            )
        }
        Text(
            text = text,
            color = Color.White,
            fontSize = 16.sp,
            style = textStyle,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NextButton(viewModel: LoginFlowViewModel) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Hides the keyboard and submits, the same as the field's IME Next action.
    Button(
        onClick = {
            keyboardController?.hide()
            submitOrgRequest(viewModel)
        },
        modifier = Modifier
            .padding(vertical = 24.dp)
            .height(48.dp)
            .fillMaxWidth(),
        enabled = viewModel.orgIdInput.isNotEmpty(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.pink_200),
            disabledBackgroundColor = colorResource(id = R.color.pink_100),
            disabledContentColor = Color.LightGray
        ),
    ) {
        // The label is Next while the domain is being entered and Change domain once an org is
        // loaded, matching the two branches of submitOrgRequest.
        val text = if (viewModel.orgInfoNotAvailable) {
            stringResource(R.string.next).uppercase(Locale.getDefault())
        } else {
            stringResource(R.string.change_domain).uppercase(Locale.getDefault())
        }
        Text(
            text = text,
            color = Color.White,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        )
    }
}

@Composable
fun SharedDeviceCheckBox(
    defaultState: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Both the Row and the inner modifier add 16dp of top padding, giving 32dp above the checkbox
    // in total.
    Row(modifier = Modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        LoginScreenCheckBoxWithText(
            stringResource(id = R.string.this_is_a_shared_device),
            TextStyle(fontWeight = FontWeight.Bold),
            defaultState,
            onCheckedChange,
            Modifier.padding(top = 16.dp)
        )
    }
    // The description is indented 8dp to line up with the checkbox label text.
    Text(
        text = stringResource(id = R.string.shared_device_description),
        color = Color.White,
        fontSize = 16.sp,
        modifier = Modifier.padding(start = 8.dp),
    )
}

fun submitOrgRequest(viewModel: LoginFlowViewModel) {
    // While entering a domain, fetchingOrgInfo is set to whether the input is non-empty, and the
    // lookup starts only then. An empty input leaves the spinner off and starts nothing.
    if (viewModel.orgInfoNotAvailable) {
        val orgName = viewModel.orgIdInput
        viewModel.fetchingOrgInfo = orgName.isNotEmpty()
        if (orgName.isNotEmpty()) viewModel.kickOffOrgFlow(orgName)
    } else {
        // With an org already loaded, this reopens editing by clearing the input, which also
        // re-enables and refocuses the domain field.
        viewModel.orgInfoNotAvailable = true
        viewModel.orgIdInput = ""
    }
}
