#!/usr/bin/env python3
"""Writes plain one-colour placeholder PNGs: placeholder_png.py OUT_DIR NAME [NAME ...].
The colour comes from the name, so different pieces of art look apart; the states of one control
(STATES below) take fixed colours far apart: off/normal grey, on/checked green, fail red, and so on."""
import sys, zlib, struct, hashlib, os

GREY, GREEN, RED, BLUE, ORANGE, PURPLE = (150, 150, 150), (40, 160, 60), (200, 50, 50), (40, 100, 200), (230, 150, 20), (140, 60, 180)
STATES = [
    [('ic_explorerview_checkboxbtn_normal', GREY), ('ic_explorerview_checkboxbtn_checked', GREEN)],
    [('ic_explorerview_selectbtn_normal', GREY), ('ic_explorerview_selectbtn_selected', GREEN)],
    [('ic_settingview_statusbtn_off', GREY), ('ic_settingview_statusbtn_on', GREEN)],
    [('draw_dlna_off_bt', GREY), ('draw_dlna_on_bt', GREEN)],
    [('transfer_fail', RED), ('transfer_sucess', GREEN)],
    [('phone_dlna_unfaverite_icon', GREY), ('phone_dlna_faverited_icon', ORANGE)],
    [('bg_transferview_title_unfocus', GREY), ('bg_transferview_title_focus', BLUE)],
    [('ic_settingview_setting_disabled', GREY), ('ic_settingview_setting', BLUE)],
    [('mini_player_play', GREEN), ('mini_player_pause', ORANGE)],
    [('draw_repeat_bt', BLUE), ('draw_repeat1_bt', PURPLE), ('draw_shuffle_bt', ORANGE), ('draw_playone_bt', GREEN)],
    [('ic_explorerview_dropbox_upload_waitting', GREY), ('ic_explorerview_dropbox_uploading', BLUE),
     ('ic_explorerview_dropbox_sync', GREEN)],
    [('ic_homeview_power_point_lower', RED), ('ic_homeview_power_point20', ORANGE), ('ic_homeview_power_point40', (200, 190, 40)),
     ('ic_homeview_power_point60', (140, 190, 40)), ('ic_homeview_power_point80', (70, 170, 50)), ('ic_homeview_power_point100', (160, 240, 160))],
]
FIXED = dict(pair for group in STATES for pair in group)
FIXED['draw_listwhitebackground'] = (255, 255, 255)  # the list rows' ground, white as named (clicked rows light blue)
# Buttons whose art is their only face where a label beside them cannot follow them (the code shows
# and hides them whole, or sets the image itself) carry their word in the art (5x7 pixel letters).
WORDS = {'ic_sd_safe_remove': 'EJECT', 'ic_usb_safe_remove': 'EJECT', 'ic_homeview_qrcode': 'QR',
         'phone_explore_back_btn': 'BACK', 'ic_chromecast_push_icon': 'CAST', 'ic_dlnaview_top25_deletebtn': 'DELETE',
         'ic_transfer_resume': 'RESUME', 'ic_transfer_retry': 'RETRY', 'ic_transfer_delete': 'DELETE', 'ic_search_clear': 'CLEAR'}
FONT = {'A': ['01110', '10001', '10001', '11111', '10001', '10001', '10001'],
        'B': ['11110', '10001', '10001', '11110', '10001', '10001', '11110'],
        'C': ['01110', '10001', '10000', '10000', '10000', '10001', '01110'],
        'D': ['11110', '10001', '10001', '10001', '10001', '10001', '11110'],
        'E': ['11111', '10000', '10000', '11110', '10000', '10000', '11111'],
        'J': ['00111', '00010', '00010', '00010', '00010', '10010', '01100'],
        'K': ['10001', '10010', '10100', '11000', '10100', '10010', '10001'],
        'L': ['10000', '10000', '10000', '10000', '10000', '10000', '11111'],
        'M': ['10001', '11011', '10101', '10101', '10001', '10001', '10001'],
        'Q': ['01110', '10001', '10001', '10001', '10101', '10010', '01101'],
        'R': ['11110', '10001', '10001', '11110', '10100', '10010', '10001'],
        'S': ['01111', '10000', '10000', '01110', '00001', '00001', '11110'],
        'T': ['11111', '00100', '00100', '00100', '00100', '00100', '00100'],
        'U': ['10001', '10001', '10001', '10001', '10001', '10001', '01110'],
        'Y': ['10001', '10001', '01010', '00100', '00100', '00100', '00100']}

def png(path, rgb, w=32, h=32, word=''):
    ink = bytes([255, 255, 255] if sum(rgb) < 400 else [0, 0, 0])
    x0, y0 = (w - 6 * len(word) + 1) // 2, (h - 7) // 2
    def px(x, y):
        col, row = (x - x0) // 6, y - y0
        on = 0 <= x - x0 and col < len(word) and (x - x0) % 6 < 5 and 0 <= row < 7 and FONT[word[col]][row][(x - x0) % 6] == '1'
        return ink if on else bytes(rgb)
    raw = b''.join(b'\0' + b''.join(px(x, y) for x in range(w)) for y in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for name in sys.argv[2:]:
    d = hashlib.md5(name.encode()).digest()
    rgb = FIXED.get(name) or [64 + d[0] % 160, 64 + d[1] % 160, 64 + d[2] % 160]
    word = WORDS.get(name, '')
    png(os.path.join(out, name + '.png'), rgb, max(32, 6 * len(word) + 3), 32, word)
