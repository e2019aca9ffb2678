/*
 * Builds CallDetailsViewModel from seventeen providers. The constructor or create stores one
 * provider per dependency. Each get asks every provider in field order for a value, then hands
 * them all to newInstance, which calls the view model constructor. Several field names do not
 * match their types, so only position and type tie each provider to its constructor slot.
 */
package live.calldetails.ui;

import androidx.lifecycle.SavedStateHandle;

import app.config.usecase.ObserveDeviceOrientationUseCase;

import app.profile.ObserveUserProfileUseCase;

import navigation.session.BaseNavigator;

import en.CoroutineDispatcher;

import live.usecase.CallItem;
import live.usecase.FetchLiveChatUseCase;
import live.usecase.GetFirebaseTokenUseCase;
import live.usecase.GetLiveDetailUseCase;
import live.usecase.GetLiveStatusUseCase;
import live.usecase.GetNoticeUrlUseCase;
import live.usecase.GetStreamPlayInfoUseCase;
import live.usecase.LiveChatSource;
import live.usecase.ObserveLiveStatusInfoUseCase;
import live.calldetails.ui.ResolutionOption;
import live.usecase.UpdatePlaytimeUseCase;
import live.usecase.UpdateViewCountUseCase;

import ak.DaggerGenerated;
import ak.Factory;
import ak.Provider;
import ak.QualifierMetadata;
import ak.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({"co.evlera.zenvarex.coroutine.Dispatcher"})
@DaggerGenerated
public final class PlayerViewModel_Factory implements Factory<CallDetailsViewModel> {
   public final Provider<SavedStateHandle> savedStateHandle;
   // Despite its name, supplies an ObserveDeviceOrientationUseCase, which goes in the second
   // constructor slot.
   public final Provider<ObserveDeviceOrientationUseCase> userRepository;
   // Supplies an ObserveUserProfileUseCase, which goes in the third constructor slot.
   public final Provider<ObserveUserProfileUseCase> podcastRepository;
   public final Provider<ResolutionOption> resolutionOption;
   // Supplies a BaseNavigator, which goes in the fifth constructor slot.
   public final Provider<BaseNavigator> analyticsTracker;
   // Sixth argument; the only CoroutineDispatcher input the view model receives.
   public final Provider<CoroutineDispatcher> ioDispatcher;
   public final Provider<GetLiveDetailUseCase> getLiveDetailUseCase;
   public final Provider<GetStreamPlayInfoUseCase> getStreamPlayInfoUseCase;
   public final Provider<UpdateViewCountUseCase> updateViewCountUseCase;
   public final Provider<ObserveLiveStatusInfoUseCase> observeLiveStatusInfoUseCase;
   public final Provider<GetLiveStatusUseCase> getLiveStatusUseCase;
   public final Provider<FetchLiveChatUseCase> fetchLiveChatUseCase;
   public final Provider<LiveChatSource> liveChatSource;
   // Despite its name, supplies a CallItem, which goes in the fourteenth constructor slot.
   public final Provider<CallItem> mediaSession;
   public final Provider<GetFirebaseTokenUseCase> getFirebaseTokenUseCase;
   public final Provider<GetNoticeUrlUseCase> getNoticeUrlUseCase;
   public final Provider<UpdatePlaytimeUseCase> updatePlaytimeUseCase;

   // Only stores the providers; no dependency is requested until get runs, so building the factory
   // creates no use cases.
   public PlayerViewModel_Factory(Provider<SavedStateHandle> savedStateHandle, Provider<ObserveDeviceOrientationUseCase> userRepository, Provider<ObserveUserProfileUseCase> podcastRepository, Provider<ResolutionOption> resolutionOption, Provider<BaseNavigator> analyticsTracker, Provider<CoroutineDispatcher> ioDispatcher, Provider<GetLiveDetailUseCase> getLiveDetailUseCase, Provider<GetStreamPlayInfoUseCase> getStreamPlayInfoUseCase, Provider<UpdateViewCountUseCase> updateViewCountUseCase, Provider<ObserveLiveStatusInfoUseCase> observeLiveStatusInfoUseCase, Provider<GetLiveStatusUseCase> getLiveStatusUseCase, Provider<FetchLiveChatUseCase> fetchLiveChatUseCase, Provider<LiveChatSource> liveChatSource, Provider<CallItem> mediaSession, Provider<GetFirebaseTokenUseCase> getFirebaseTokenUseCase, Provider<GetNoticeUrlUseCase> getNoticeUrlUseCase, Provider<UpdatePlaytimeUseCase> updatePlaytimeUseCase) {
      this.savedStateHandle = savedStateHandle;
      this.userRepository = userRepository;
      this.podcastRepository = podcastRepository;
      this.resolutionOption = resolutionOption;
      this.analyticsTracker = analyticsTracker;
      this.ioDispatcher = ioDispatcher;
      this.getLiveDetailUseCase = getLiveDetailUseCase;
      this.getStreamPlayInfoUseCase = getStreamPlayInfoUseCase;
      this.updateViewCountUseCase = updateViewCountUseCase;
      this.observeLiveStatusInfoUseCase = observeLiveStatusInfoUseCase;
      this.getLiveStatusUseCase = getLiveStatusUseCase;
      this.fetchLiveChatUseCase = fetchLiveChatUseCase;
      this.liveChatSource = liveChatSource;
      this.mediaSession = mediaSession;
      this.getFirebaseTokenUseCase = getFirebaseTokenUseCase;
      this.getNoticeUrlUseCase = getNoticeUrlUseCase;
      this.updatePlaytimeUseCase = updatePlaytimeUseCase;
   }

   @Override
   public CallDetailsViewModel get() {
      // Java evaluates arguments left to right, so providers are asked in field order, and every
      // get asks all seventeen again and builds a new view model.
      return newInstance(this.savedStateHandle.get(), this.userRepository.get(), this.podcastRepository.get(), this.resolutionOption.get(), this.analyticsTracker.get(), this.ioDispatcher.get(), this.getLiveDetailUseCase.get(), this.getStreamPlayInfoUseCase.get(), this.updateViewCountUseCase.get(), this.observeLiveStatusInfoUseCase.get(), this.getLiveStatusUseCase.get(), this.fetchLiveChatUseCase.get(), this.liveChatSource.get(), this.mediaSession.get(), this.getFirebaseTokenUseCase.get(), this.getNoticeUrlUseCase.get(), this.updatePlaytimeUseCase.get());
   }

   // Static entry point with the same parameters and order as the constructor; it returns a new
   // factory each time it is called.
   public static PlayerViewModel_Factory create(Provider<SavedStateHandle> savedStateHandle, Provider<ObserveDeviceOrientationUseCase> userRepository, Provider<ObserveUserProfileUseCase> podcastRepository, Provider<ResolutionOption> resolutionOption, Provider<BaseNavigator> analyticsTracker, Provider<CoroutineDispatcher> ioDispatcher, Provider<GetLiveDetailUseCase> getLiveDetailUseCase, Provider<GetStreamPlayInfoUseCase> getStreamPlayInfoUseCase, Provider<UpdateViewCountUseCase> updateViewCountUseCase, Provider<ObserveLiveStatusInfoUseCase> observeLiveStatusInfoUseCase, Provider<GetLiveStatusUseCase> getLiveStatusUseCase, Provider<FetchLiveChatUseCase> fetchLiveChatUseCase, Provider<LiveChatSource> liveChatSource, Provider<CallItem> mediaSession, Provider<GetFirebaseTokenUseCase> getFirebaseTokenUseCase, Provider<GetNoticeUrlUseCase> getNoticeUrlUseCase, Provider<UpdatePlaytimeUseCase> updatePlaytimeUseCase) {
      return new PlayerViewModel_Factory(savedStateHandle, userRepository, podcastRepository, resolutionOption, analyticsTracker, ioDispatcher, getLiveDetailUseCase, getStreamPlayInfoUseCase, updateViewCountUseCase, observeLiveStatusInfoUseCase, getLiveStatusUseCase, fetchLiveChatUseCase, liveChatSource, mediaSession, getFirebaseTokenUseCase, getNoticeUrlUseCase, updatePlaytimeUseCase);
   }

   // Builds the view model from plain values; argument order must match the CallDetailsViewModel
   // constructor, because each value is passed by position.
   public static CallDetailsViewModel newInstance(SavedStateHandle savedStateHandle, ObserveDeviceOrientationUseCase userRepository, ObserveUserProfileUseCase podcastRepository, ResolutionOption resolutionOption, BaseNavigator analyticsTracker, CoroutineDispatcher ioDispatcher, GetLiveDetailUseCase getLiveDetailUseCase, GetStreamPlayInfoUseCase getStreamPlayInfoUseCase, UpdateViewCountUseCase updateViewCountUseCase, ObserveLiveStatusInfoUseCase observeLiveStatusInfoUseCase, GetLiveStatusUseCase getLiveStatusUseCase, FetchLiveChatUseCase fetchLiveChatUseCase, LiveChatSource liveChatSource, CallItem mediaSession, GetFirebaseTokenUseCase getFirebaseTokenUseCase, GetNoticeUrlUseCase getNoticeUrlUseCase, UpdatePlaytimeUseCase updatePlaytimeUseCase) {
      // Passes the seventeen values through unchanged and in their given order.
      return new CallDetailsViewModel(savedStateHandle, userRepository, podcastRepository, resolutionOption, analyticsTracker, ioDispatcher, getLiveDetailUseCase, getStreamPlayInfoUseCase, updateViewCountUseCase, observeLiveStatusInfoUseCase, getLiveStatusUseCase, fetchLiveChatUseCase, liveChatSource, mediaSession, getFirebaseTokenUseCase, getNoticeUrlUseCase, updatePlaytimeUseCase);
   }
}
